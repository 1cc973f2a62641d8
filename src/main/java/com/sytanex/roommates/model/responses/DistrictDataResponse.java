/*
 * Fixes the RequestResponse payload type to an array of DistrictsData.
 */
package com.sytanex.roommates.model.responses;

import com.sytanex.roommates.model.DistrictsData;

public class DistrictDataResponse extends RequestResponse<DistrictsData[]> {
}
