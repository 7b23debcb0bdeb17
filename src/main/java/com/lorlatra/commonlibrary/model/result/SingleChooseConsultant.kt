/*
 * Keeps one shared consultant-change holder: get returns the same object until unRegister clears
 * it, then builds a fresh one.
 */
package com.lorlatra.commonlibrary.model.result

class SingleChooseConsultant {

    var useCustomerId: String? = null

    var total: Int = 0

    /** 客群ID列表 */
    var customerIds: ArrayList<Int>? = null

    /** 请求字符串 */
    var jsonString: String? = null

    /** 操作类型 */
    var operationType: Int = 0

    /** 来源 */
    var sourceType: Int = 1

    var oldconsultant: ChooseConsulttantResult? = null

    var newconsultant: ChooseConsulttantResult? = null


    companion object {

        /**
         * Never returns null, because getInstance creates the object whenever the field is empty.
         */
        fun get(): SingleChooseConsultant {
            return getInstance()!!
        }

        private var instance: SingleChooseConsultant? = null

        /**
         * 单例
         *
         * @return 实例
         */
        private fun getInstance(): SingleChooseConsultant? {
            if (instance == null) {
                instance = SingleChooseConsultant()
            }
            return instance
        }


        /**
         * Fields set earlier are lost here; the next get starts with operationType 0 and
         * sourceType 1.
         */
        fun unRegister() {
            instance = null
        }

    }

}
