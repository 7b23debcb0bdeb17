/*
 * Base for schedule view models; it binds CoreViewModel's API store type to ApiStoreSchedule,
 * built from its class.
 */
package app.viewmodel.schedule

import com.renbevo.module_base_component.commom.base.CoreViewModel
import com.renbevo.modulecorecustomer.model.net.ApiStoreSchedule

abstract class BaseScheduleViewModel : CoreViewModel<ApiStoreSchedule>() {

    override fun createApiStores(): ApiStoreSchedule {
        return createApiStores(ApiStoreSchedule::class.java)
    }
}
