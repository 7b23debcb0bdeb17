package com.renbevo.modulecorecustomer.model.result.cusdetail

/**
 *　@describe: 跟进类型结果
 */
class FollowTypeResult
