/*
 * BaseRequset subclass that adds no fields or behaviour of its own.
 */
package com.lorlatra.commonlibrary.model.request

import com.lorlatra.commonlibrary.common.BaseRequset

class CustomerRequest : BaseRequset();
