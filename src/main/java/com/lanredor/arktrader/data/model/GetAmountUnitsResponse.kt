/*
 * Wraps a JSON reply: a list of Unit items under "data" (empty by default), plus nullable message,
 * httpStatus, timestamp and success fields.
 */
package com.lanredor.arktrader.data.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class GetAmountUnitsResponse(

	@SerializedName("data")
	var data: ArrayList<Unit> = arrayListOf(),

	@SerializedName("message")
	var message: String? = null,

	@SerializedName("httpStatus")
	var httpStatus: Int? = null,

	@SerializedName("timestamp")
	var timestamp: Long? = null,

	@SerializedName("success")
	var success: Boolean? = null
)
