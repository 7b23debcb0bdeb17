package com.renbevo.module_base_component.commom.retrofit

//请求成功
const val SUCCESS = "success"

//请求失败
const val FAILED = "failed"

//授权过期
const val UNAUTHORIZED = 401
