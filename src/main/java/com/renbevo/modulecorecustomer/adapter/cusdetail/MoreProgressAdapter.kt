/*
 * Binds each MoreProgressResult into one row showing the customer's progress stage, the building's
 * city, district and name, and the maintainer's name. Nothing is bound when the holder or the item
 * is null.
 */
package com.renbevo.modulecorecustomer.adapter.cusdetail

import android.annotation.SuppressLint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renbevo.module_base_component.utils.StringUtls
import com.renbevo.modulecorecustomer.R
import com.renbevo.modulecorecustomer.model.result.cusdetail.MoreProgressResult

@SuppressLint("SetTextI18n")
class MoreProgressAdapter(list: ArrayList<MoreProgressResult>?)
	: BaseQuickAdapter<MoreProgressResult, BaseViewHolder>(R.layout.cus_rv_customer_detail_more_progress
	, list) {
	override fun convert(holder: BaseViewHolder?, result: MoreProgressResult?) {
		val view = holder?.itemView ?: return
		if (result == null) {
			return
		}
		// The schedule code string maps to a stage label. Codes outside "1" to "17", or null,
		// leave only the "客户进度：" prefix.
		view.findViewById<TextView>(R.id.tvScheduleStatus)
				.text = "客户进度：" + when (result?.schedule) {
			"1" -> "未到访"
			"2" -> "首访"
			"3" -> "回笼"
			"4" -> "验资"
			"5" -> "认筹"
			"6" -> "意向金"
			"7" -> "认购"
			"8" -> "签约"
			"9" -> "回款"
			"10" -> "交房"
			"11" -> "互动"
			"12" -> "留资"
			"13" -> "到访"
			"14" -> "认购"
			"15" -> "签约"
			"16" -> "退购"
			"17" -> "退签"
			else -> ""
		}
		// The text reads: prefix, city, a space, district, " | ", then building name. For example,
		// city A, district B and building C give "楼盘：A B | C".
		view.findViewById<TextView>(R.id.tvReginBuildName).text =
				"楼盘：${StringUtls.getFitString(result?.buildingCity)} " +
						"${StringUtls.getFitString(result?.buildingDistricrt)} | " +
						StringUtls.getFitString(result?.buildingName)
		view.findViewById<TextView>(R.id.tvUserName)
				.text = "维护人：" + StringUtls.getFitString(result?.userName)
	}
}
