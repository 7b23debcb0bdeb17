package com.lorlatra.commonlibrary.view.dialog

/**
 * The province/city/county picker is DTCitySelectDialog; this name is kept for the callers that
 * import it as CitySelectDailog.
 */
typealias CitySelectDailog = DTCitySelectDialog
