/*
 * Declares the Retrofit endpoints of the packing REST service. Each URL is built as
 * {wsPath}/v1/<operation>, with the caller supplying wsPath. Because that path parameter is marked
 * encoded, slashes in it stay literal instead of being percent-escaped, so a multi-segment prefix
 * such as those in ApiRestConstant can be passed. testConnection is the only GET and has no body.
 * Every other method POSTs a request DTO as the body and returns a typed Call that can be enqueued
 * with an AbsRetrofitCallback.
 */
package abs.bpa.webservice;

import abs.bpa.dao.rest.BPAScanHiveLocationRequestDTO;
import abs.bpa.dao.rest.request.BPAAddReplacementMatRequestDTO;
import abs.bpa.dao.rest.request.BPABulkPackingRequestDTO;
import abs.bpa.dao.rest.request.BPACompletePackingRequestDTO;
import abs.bpa.dao.rest.request.BPADeliveryDayRequestDTO;
import abs.bpa.dao.rest.request.BPAFullyPackProductRequestDTO;
import abs.bpa.dao.rest.request.BPALogOutDTO;
import abs.bpa.dao.rest.request.BPAProcessScanMatForPack2RequestDTO;
import abs.bpa.dao.rest.request.BPAReturnItemsRequestDTO;
import abs.bpa.dao.rest.request.BPAReturnQtyProductRequestDTO;
import abs.bpa.dao.rest.request.BPARouteControlContainerRequestDTO;
import abs.bpa.dao.rest.request.BPARouteControlRequestDTO;
import abs.bpa.dao.rest.request.BPAScanCustomerLogoMatRequestDTO;
import abs.bpa.dao.rest.request.BPAScanMatRequestDTO;
import abs.bpa.dao.rest.request.BPAScanMatsForPack2RequestDTO;
import abs.bpa.dao.rest.request.BPAShortPack2Request;
import abs.bpa.dao.rest.request.BPAShortageRequestDTO;
import abs.bpa.dao.rest.request.BPAStoreMatRequestDTO;
import abs.bpa.dao.rest.request.BPASystemUserRequestDTO;
import abs.bpa.dao.rest.request.BPAUndoMatScanRequestDTO;
import abs.bpa.dao.rest.response.BPAAddReplacementMatResponseDTO;
import abs.bpa.dao.rest.response.BPABulkPackingLineReponseDTO;
import abs.bpa.dao.rest.response.BPACompletePackingResponseDTO;
import abs.bpa.dao.rest.response.BPADeliveryDaysResponseDTO;
import abs.bpa.dao.rest.response.BPAFullyPackProductResponseDTO;
import abs.bpa.dao.rest.response.BPAProcessScanMatForPack2ResponseDTO;
import abs.bpa.dao.rest.response.BPAReturnItemsResponseDTO;
import abs.bpa.dao.rest.response.BPAReturnQtyProductResponseDTO;
import abs.bpa.dao.rest.response.BPARouteControlContainerResponseDTO;
import abs.bpa.dao.rest.response.BPARouteControlResponseDTO;
import abs.bpa.dao.rest.response.BPAScanCustomerLogoMatResponseDTO;
import abs.bpa.dao.rest.response.BPAScanHiveLocationResponseDTO;
import abs.bpa.dao.rest.response.BPAScanMatResponseDTO;
import abs.bpa.dao.rest.response.BPAScanMatsForPack2ResponseDTO;
import abs.bpa.dao.rest.response.BPAShortPack2Response;
import abs.bpa.dao.rest.response.BPAShortageResponseDTO;
import abs.bpa.dao.rest.response.BPAStoreMatResponseDTO;
import abs.bpa.dao.rest.response.BPASystemUserDTO;
import abs.bpa.dao.rest.response.BPAUndoMatScanResponseDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiRestService {

    /**
     * A bodyless GET typed as a plain String response; if it returns 404 under
     * AbsRetrofitCallback, the connection-not-ok message appears.
     */
    @GET("{wsPath}/v1/testConnection")
    Call<String> testConnection(@Path(value="wsPath",encoded = true) String path);

    /**
     * Posts BPASystemUserRequestDTO and returns BPASystemUserDTO; under AbsRetrofitCallback, a 401
     * here is shown as an invalid user or password.
     */
    @POST("{wsPath}/v1/login")
    Call<BPASystemUserDTO> login(@Path(value="wsPath",encoded = true) String path, @Body BPASystemUserRequestDTO bpaSystemUserRequestDTO);

    /**
     * Uses BPALogOutDTO for both the request body and the response type, unlike every other POST
     * here.
     */
    @POST("{wsPath}/v1/logout")
    Call<BPALogOutDTO> logout(@Path(value="wsPath",encoded = true) String path, @Body BPALogOutDTO bpaLogOutDTO);

    /**
     * The two delivery-day operations share the same request and response types and differ only in
     * the operation segment, as do the two route-control operations below.
     */
    @POST("{wsPath}/v1/getDeliveryDays")
    Call<BPADeliveryDaysResponseDTO> getDeliveryDays(@Path(value="wsPath",encoded = true) String path, @Body BPADeliveryDayRequestDTO bpaDeliveryDayRequestDTO);

    @POST("{wsPath}/v1/getDeliveryDaysForStepPacking")
    Call<BPADeliveryDaysResponseDTO> getDeliveryDaysForStepPacking(@Path(value="wsPath",encoded = true) String path, @Body BPADeliveryDayRequestDTO bpaDeliveryDayRequestDTO);

    /**
     * Shares BPAReturnItemsRequestDTO and BPAReturnItemsResponseDTO with returnMat, so a change to
     * either DTO affects both operations.
     */
    @POST("{wsPath}/v1/getProductsForStockRoomLocation")
    Call<BPAReturnItemsResponseDTO> getProductsForStockRoomLocation(@Path(value="wsPath",encoded = true) String path, @Body BPAReturnItemsRequestDTO bpaReturnItemsRequestDTO);

    @POST("{wsPath}/v1/getRouteControls")
    Call<BPARouteControlResponseDTO> getRouteControls(@Path(value="wsPath",encoded = true) String path, @Body BPARouteControlRequestDTO bpaRouteControlRequestDTO);

    @POST("{wsPath}/v1/getRouteControlsForStepPacking")
    Call<BPARouteControlResponseDTO> getRouteControlsForStepPacking(@Path(value="wsPath",encoded = true) String path, @Body BPARouteControlRequestDTO bpaRouteControlRequestDTO);

    /**
     * The container scan takes and returns its own route-control container DTOs, separate from the
     * route-control list types.
     */
    @POST("{wsPath}/v1/scanRouteControlContainer")
    Call<BPARouteControlContainerResponseDTO> scanRouteControlContainer(@Path(value="wsPath",encoded = true) String path, @Body BPARouteControlContainerRequestDTO bpaRouteControlContainerRequestDTO);

    /**
     * Three bulk packing operations share BPABulkPackingRequestDTO and the
     * BPABulkPackingLineReponseDTO response, so only the operation name sets which lines come
     * back.
     */
    @POST("{wsPath}/v1/getBulkPackingLines")
    Call<BPABulkPackingLineReponseDTO> getBulkPackingLines(@Path(value="wsPath",encoded = true) String path, @Body BPABulkPackingRequestDTO bpaBulkPackingRequestDTO);

    @POST("{wsPath}/v1/getBulkPackingLinesForBPA2")
    Call<BPABulkPackingLineReponseDTO> getBulkPackingLinesForBPA2(@Path(value="wsPath",encoded = true) String path, @Body BPABulkPackingRequestDTO bpaBulkPackingRequestDTO);

    @POST("{wsPath}/v1/getBulkPackingLogoMats")
    Call<BPABulkPackingLineReponseDTO> getBulkPackingLogoMats(@Path(value="wsPath",encoded = true) String path, @Body BPABulkPackingRequestDTO bpaBulkPackingRequestDTO);

    /**
     * scanActiveStockLocation and unlinkMatFromStockLocation share one request type and one
     * response type.
     */
    @POST("{wsPath}/v1/scanActiveStockLocation")
    Call<BPAScanHiveLocationResponseDTO> scanActiveStockLocation(@Path(value="wsPath",encoded = true) String path, @Body BPAScanHiveLocationRequestDTO bpaScanHiveLocationRequestDTO);

    /**
     * scanCustomerLogoMat shares its request and response types with updateCustomerLogoMatRecords.
     */
    @POST("{wsPath}/v1/scanCustomerLogoMat")
    Call<BPAScanCustomerLogoMatResponseDTO> scanCustomerLogoMat(@Path(value="wsPath",encoded = true) String path, @Body BPAScanCustomerLogoMatRequestDTO request);

    @POST("{wsPath}/v1/scanMat")
    Call<BPAScanMatResponseDTO> scanMat(@Path(value="wsPath",encoded = true) String path, @Body BPAScanMatRequestDTO request);

    /**
     * scanMatsForPack2 and processScanMatForPack2 each pair a dedicated request DTO with a
     * dedicated response DTO.
     */
    @POST("{wsPath}/v1/scanMatsForPack2")
    Call<BPAScanMatsForPack2ResponseDTO> scanMatsForPack2(@Path(value="wsPath",encoded = true) String path, @Body BPAScanMatsForPack2RequestDTO request);

    @POST("{wsPath}/v1/processScanMatForPack2")
    Call<BPAProcessScanMatForPack2ResponseDTO> processScanMatForPack2(@Path(value="wsPath",encoded = true) String path, @Body BPAProcessScanMatForPack2RequestDTO request);

    @POST("{wsPath}/v1/unlinkMatFromStockLocation")
    Call<BPAScanHiveLocationResponseDTO> unlinkMatFromStockLocation(@Path(value="wsPath",encoded = true) String path, @Body BPAScanHiveLocationRequestDTO bpaScanHiveLocationRequestDTO);

	/**
	 * Posts the same request type as scanCustomerLogoMat to a different operation and returns the
	 * same response type.
	 */
	@POST("{wsPath}/v1/updateCustomerLogoMatRecords")
	Call<BPAScanCustomerLogoMatResponseDTO> updateCustomerLogoMatRecords(@Path(value = "wsPath", encoded = true) String path, @Body BPAScanCustomerLogoMatRequestDTO request);

    /**
     * undoMatScan, addReplacementMat and storeMat each pair their own request DTO with their own
     * response DTO.
     */
    @POST("{wsPath}/v1/undoMatScan")
    Call<BPAUndoMatScanResponseDTO> undoMatScan(@Path(value="wsPath",encoded = true) String path, @Body BPAUndoMatScanRequestDTO bpaUndoMatScanRequestDTO);

    @POST("{wsPath}/v1/addReplacementMat")
    Call<BPAAddReplacementMatResponseDTO> addReplacementMat(@Path(value="wsPath",encoded = true) String path, @Body BPAAddReplacementMatRequestDTO bpaAddReplacementMatRequestDTO);

    @POST("{wsPath}/v1/storeMat")
    Call<BPAStoreMatResponseDTO> storeMat(@Path(value="wsPath",encoded = true) String path, @Body BPAStoreMatRequestDTO bpaStoreMatRequestDTO);

    /**
     * returnQtyProduct has its own DTOs, while returnMat reuses the stock room location types
     * above.
     */
    @POST("{wsPath}/v1/returnQtyProduct")
    Call<BPAReturnQtyProductResponseDTO> returnQtyProduct(@Path(value="wsPath",encoded = true) String path,@Body BPAReturnQtyProductRequestDTO bpaReturnQtyProductRequestDTO);

    @POST("{wsPath}/v1/returnMat")
    Call<BPAReturnItemsResponseDTO> returnMat(@Path(value="wsPath",encoded = true) String path, @Body BPAReturnItemsRequestDTO bpaReturnItemsRequestDTO);

    /**
     * fullyPackProduct and completePacking each post their own request DTO and return their own
     * response DTO.
     */
    @POST("{wsPath}/v1/fullyPackProduct")
    Call<BPAFullyPackProductResponseDTO> fullyPackProduct(@Path(value="wsPath",encoded = true) String path, @Body BPAFullyPackProductRequestDTO bpaFullyPackProductRequestDTO);

    @POST("{wsPath}/v1/completePacking")
    Call<BPACompletePackingResponseDTO> completePacking(@Path(value="wsPath",encoded = true) String path, @Body BPACompletePackingRequestDTO bpaCompletePackingRequestDTO);

    /**
     * The two shortage operations use separate types: shortProduct uses the BPAShortage DTOs and
     * shortProductForPack2 uses BPAShortPack2Request and BPAShortPack2Response.
     */
    @POST("{wsPath}/v1/shortProduct")
    Call<BPAShortageResponseDTO> shortProduct(@Path(value="wsPath",encoded = true) String path, @Body BPAShortageRequestDTO bpaShortageRequestDTO);

    @POST("{wsPath}/v1/shortProductForPack2")
    Call<BPAShortPack2Response> shortProductForPack2(@Path(value="wsPath",encoded = true) String path, @Body BPAShortPack2Request bpaShortPack2Request);

}
