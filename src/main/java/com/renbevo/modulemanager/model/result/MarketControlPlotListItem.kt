/*
 * A plot entry with its identifiers, name, creation time as text and product list; no field
 * accepts null.
 */
package com.renbevo.modulemanager.model.result

data class MarketControlPlotListItem(
    var housesId: String,
    var plateCreateTime: String,
    var plateId: String,
    var plateName: String,
    var productDTOS: List<ProductDTOS>
)
