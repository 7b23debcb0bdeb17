package common.network.retrofit.api.service

import io.reactivex.Flowable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Customer look-ups shared by the customer screens. Each body is the JSON the view model builds
 * with getRequest(..); the answer is read by httpRequest into the caller's result class.
 */
interface CityFilterService {

    /** Customer sources (channels) of one level for a city (CitySourceRequest). */
    @POST("/dt-customer/customer/source/list")
    @Headers("Content-Type: application/json")
    fun postCustomerSource(@Body body: String): Flowable<ResponseBody>

    /** Customers of the case field that match the given filter. */
    @POST("/dt-customer/customer/getDtCustomer")
    @Headers("Content-Type: application/json")
    fun getDtCustomer(@Body body: String): Flowable<ResponseBody>

    /** Whether a customer already exists for the building (CheckCustomerResult). */
    @POST("/dt-customer/customer/checkDtCustomer")
    @Headers("Content-Type: application/json")
    fun checkDtCustomer(@Body body: String): Flowable<ResponseBody>
}
