/*
 * Retrofit endpoint that lists entries page by page and returns them as Items.
 */
package kz.torridor.apisearch.retrofit;

import kz.torridor.apisearch.pojo.Items;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MainGateway {

    /**
     * Each page holds at most 15 entries sorted by updatedAt, so skip 30 asks for the third page.
     */
    @GET("apis?fields=name,humanURL,updatedAt&limit=15&sort=updatedAt")
    Call<Items> load(@Query("skip") int skip);



}
