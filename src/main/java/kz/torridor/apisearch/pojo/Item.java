/*
 * Holds one entry's name, human-facing URL and last update time, readable only through getters.
 */
package kz.torridor.apisearch.pojo;

import java.util.Date;

public class Item {

    String name;
    String humanURL;
    Date updatedAt;

    public String getName() {
        return name;
    }

    public String getHumanURL() {
        return humanURL;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

}
