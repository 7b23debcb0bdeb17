/*
 * Extends BaseScheduleViewModel with an empty body; CustomersChooseActivity creates it as its view
 * model.
 */
package com.renbevo.modulecoreschedule.model.viewmodel.home

import app.viewmodel.schedule.BaseScheduleViewModel

class CustomersChooseViewModel : BaseScheduleViewModel() {
}
