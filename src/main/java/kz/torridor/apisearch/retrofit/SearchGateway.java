/*
 * Retrofit endpoint that searches entries by the text q and pages through the matches with skip.
 */
package kz.torridor.apisearch.retrofit;

import kz.torridor.apisearch.pojo.Items;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchGateway {


    /**
     * Uses the same fields, 15-entry limit and updatedAt sort as the plain listing request.
     */
    @GET("search?fields=name,humanURL,updatedAt&limit=15&sort=updatedAt")
    Call<Items> search(@Query("q") String q, @Query("skip") int skip);

}
