/*
 * Screen that gathers a certificate customer's details in a list and hands the filled customer
 * back to the caller. createViewModel sets chooseNext so that choosing a SuscriptChooseResult
 * entry first loads the province list for the view model's defaultCity. A city dialog then opens,
 * preselected with the codes the view model last stored. Confirming writes the chosen names and
 * codes into both the customer and the view model, then refreshes the list. The title's right
 * button runs checkRequired and, from its callback, returns the customer with RESULT_OK.
 */
package com.example.modulemyorder.ui.activity

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.modulemyorder.R
import com.example.modulemyorder.adapter.SubscriptAdapter
import com.example.modulemyorder.model.result.initsubsript.SuscriptChooseResult
import com.example.modulemyorder.model.viewmodel.AddCertificateModel
import com.lorlatra.commonlibrary.model.viewmodel.ChooseCityViewModel
import com.lorlatra.commonlibrary.pinterface.ListShowInterface
import com.lorlatra.commonlibrary.utils.ActivityStarter
import com.lorlatra.commonlibrary.utils.edit.SoftKeyboardAdjuster
import com.lorlatra.commonlibrary.view.dialog.DTCitySelectDialog
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.module_base_component.utils.Utils
import kotlinx.android.synthetic.main.ord_activity_add_certicate_customer.*

class AddCerticateCustomerActivity : BaseActivity<AddCertificateModel>() {

    // Built in initInfo. The safe call at the confirm handler skips the refresh while this is
    // still null.
    var adapter : SubscriptAdapter? = null

    // Supplies the city view model to the city selection dialog
    var next: () -> ChooseCityViewModel = { getViewModel()!!.cityViewModel }


    override fun getLayoutRes(): Int = R.layout.ord_activity_add_certicate_customer

    override fun initInfo() {
        super.initInfo()
        // The adapter wraps the view model's own items list, so edits to an entry such as showStr
        // appear after notifyDataSetChanged.
        adapter = SubscriptAdapter(getViewModel()!!.items)
        rvAddCertificate.layoutManager = LinearLayoutManager(this@AddCerticateCustomerActivity, LinearLayoutManager.VERTICAL,false)
        rvAddCertificate.adapter = adapter
        SoftKeyboardAdjuster.create(this.llAddCertificateParent)

    }

    override fun createViewModel(): AddCertificateModel? {
        return AddCertificateModel().also {
                // The first lambda argument and title are ignored, and entries that are not
                // SuscriptChooseResult do nothing.
                it.chooseNext ={_,title,listShow  ->
                    if(listShow is SuscriptChooseResult){
                        // The dialog is built only inside this callback, once the province list
                        // for defaultCity arrives. If the view model or cityViewModel is null, no
                        // dialog opens.
                        getViewModel()?.cityViewModel?.postCityResult(getViewModel()!!.defaultCity){
                                _,list,_->
                            DTCitySelectDialog(this@AddCerticateCustomerActivity)
                                .withCityResult(listShow.result)
                                .apply {
                                    isShowUnknownOption = false
                                }
                                .withProvinceList(list)
                                .withTitle("选择${listShow.getTitleName()}")
                                .withOnConfirmListener { provinceInfo ->
                                    listShow.showStr  = provinceInfo.provinceName + provinceInfo.cityName + provinceInfo.countyName
                                    getViewModel()?.customer?.let { customer ->
                                        customer.address = listShow.showStr
                                        customer.provinceCode = provinceInfo.selectedProvinceCode
                                        customer.provinceName = provinceInfo.provinceName
                                        customer.cityCode = provinceInfo.selectedCityCode
                                        customer.cityName = provinceInfo.cityName
                                        customer.areaCode = provinceInfo.selectedCountyCode
                                        customer.areaName = provinceInfo.countyName
                                        // The view model keeps the codes even after the customer
                                        // is updated, because the apply block below reads them to
                                        // preselect the next dialog on the same values.
                                        getViewModel()?.provinceCode = provinceInfo.selectedProvinceCode
                                        getViewModel()?.cityCode = provinceInfo.selectedCityCode
                                        getViewModel()?.areaCode = provinceInfo.selectedCountyCode
                                    }
                                    adapter?.notifyDataSetChanged()
                                }
                                .apply {
                                    selectedProvinceCode = getViewModel()?.provinceCode
                                    selectedCityCode = getViewModel()?.cityCode
                                    selectedCountyCode = getViewModel()?.areaCode
                                }
                                .withViewModelProvider(next)
                                .build()
                                .bindObservable(dialogGroup)
                                .show()
                        }
                    }

                }

        }
    }

    override fun initListener() {
        super.initListener()

        titleAddCertificateCustomer.rlRight?.setOnClickListener{
            if (!Utils.isFastDoubleClick()){
                return@setOnClickListener
            }
            getViewModel()?.checkRequired{
                // The result goes back on the activity's own incoming intent, under the same
                // "CertificateCustomer" key that Launcher uses for the input customer.
                intent.putExtra("CertificateCustomer",getViewModel()?.customer)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }



    }

    // Opens the screen for result with the extras "customerName", "customerPhone" and
    // "CertificateCustomer". Any of them may be null. The caller reads the finished customer under
    // "CertificateCustomer" when the result is RESULT_OK.
    companion object Launcher{
        fun start(context: Context, requestCode : Int, name : String?, phone: String?, addCertificateCustomer: ListShowInterface?){
            ActivityStarter.startActivityForResult(context,AddCerticateCustomerActivity::class.java,requestCode,
                "customerName" to name,
                "customerPhone" to phone,
                "CertificateCustomer" to addCertificateCustomer
                )
        }

    }
}
