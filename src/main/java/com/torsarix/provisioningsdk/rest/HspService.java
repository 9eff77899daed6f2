/*
 * Declares the provisioning API's HSP endpoints as Retrofit calls. The paths have no leading
 * slash, so they resolve under the base URL's path, which must end in a slash for baseUrl to
 * accept it.
 */
package com.torsarix.provisioningsdk.rest;

import com.torsarix.provisioningsdk.model.swagger.Hsp;
import com.torsarix.provisioningsdk.model.swagger.Vnp;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

interface HspService {

    @Headers({
            "Content-Type: application/json"
    })
    @GET("hsps/")
    Call<List<Hsp>> getHsps();

    @Headers({
            "Content-Type: application/json"
    })
    @GET("hsps/{id_hsp}/")
    Call<Hsp> getHsp(@Path("id_hsp") String idHsp);

    @Headers({
            "Content-Type: application/json"
    })
    @GET("hsps/{id_hsp}/vnps/")
    Call<List<Vnp>> getHspVnps(@Path("id_hsp") String idHsp);

    @Headers({
            "Content-Type: application/json"
    })
    @GET("hsps/{id_hsp}/version/")
    Call<String> getHspVersion(@Path("id_hsp") String idHsp);
}
