/*
 * Carries a mutable list of RoomEditVOS entries as a BaseRequset subclass.
 */
package com.renbevo.modulemanager.model.result

import com.lorlatra.commonlibrary.common.BaseRequset

class RoomEditVOSResult(var roomEditVOS: ArrayList<RoomEditVOS>):BaseRequset()
