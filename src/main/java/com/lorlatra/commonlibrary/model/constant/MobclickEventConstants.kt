/*
 * Defines analytics keywords as plain strings: a marketing tool event name, a name for each tool,
 * a literal "type" key, and two statistics event names.
 */
package com.lorlatra.commonlibrary.model.constant

// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
// 友盟埋点关键字
const val Marketing_Tool = "marketing_tool"
const val Marketing_Tool_Activity = "activity"
const val Marketing_Tool_Artical = "artical"
const val Marketing_Tool_Customer_By_Code = "customerByCode"
const val Marketing_Tool_Grab_Customer = "grabCustomer"
const val Marketing_Tool_Mortgage_Calculator = "mortgageCalculator"
const val Marketing_Tool_My_Card = "myCard"
const val Marketing_Tool_Property_Report = "propertyReport"
const val Marketing_Tool_Push_Building = "pushBuilding"
const val Marketing_Tool_Send_Article = "sendArticle"
const val Marketing_Tool_Send_Douyin = "sendDouyin"
/**
 * This holds the literal "type" rather than naming a tool as its neighbours do.
 */
const val Marketing_Tool_Type = "type"
const val Marketing_Tool_Integrating_Calculator = "integratingCalculator"

const val Visited_Customer = "visited_customer"     //到访量统计
const val Clue_Customer = "clue_customer"           //线索量统计
// －－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－
