/*
 * Wraps the list of Item records found under a response's data field.
 */
package kz.torridor.apisearch.pojo;

import java.util.ArrayList;

public class Items  {

    ArrayList<Item> data;

    public ArrayList<Item> getData() {
        return data;
    }

}
