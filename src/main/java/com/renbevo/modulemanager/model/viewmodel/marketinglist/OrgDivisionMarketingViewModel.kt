/*
 * Loads one of three marketing share rankings for the current user's organization and stores the
 * returned list for the view. setBundle fills the office, company and division ids from
 * getPersonalInfo and reads the check type, month, year and ranking type from the Bundle.
 * loadFirst then picks the endpoint by rankingType. Every loader builds its request through
 * createShareRankingRequest, so only values set before loadFirst reach the server. A separate call
 * fetches one article's details by id and hands them to a callback.
 */
package com.renbevo.modulemanager.model.viewmodel.marketinglist

import com.renbevo.modulecorebplus.model.result.QryOrgResult
import android.os.Bundle
import android.view.View
import com.lorlatra.commonlibrary.model.constant.getPersonalInfo
import com.lorlatra.commonlibrary.model.enum_.MarketingTypeEnum
import com.lorlatra.commonlibrary.model.request.GetByArticleRequest
import com.lorlatra.commonlibrary.model.request.ShareRankingRequest
import com.lorlatra.commonlibrary.model.result.ArticleDetailsResult
import com.lorlatra.commonlibrary.model.result.ranking.ArticleRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.BaPingRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.BaseSearchRankingResult
import com.lorlatra.commonlibrary.model.result.ranking.PosterRankingResult
import com.lorlatra.commonlibrary.utils.FormatUtils
import com.renbevo.modulemanager.base.ApiStoreViewModel

class OrgDivisionMarketingViewModel : ApiStoreViewModel() {
    private var view:View?=null
    private var orgId:String ?= null
    private var organizationLevel:String ?= null
    /**
     * Default when the bundle has no check type; it matches neither "company" nor "posterShare",
     * so the request then carries no companyId or officeId.
     */
    private var checkType:String = "country"
    /**
     * With no "rankingType" in the bundle, loadFirst loads the 霸屏神器 statistics.
     */
    private var rankingType:Int ?= MarketingTypeEnum.`霸屏神器`.type
    private var officeId:String ?= null
    private var companyId:String ?= null
    private var year: String? = null
    private var month: String? = null
    /**
     * Each successful load replaces this reference instead of appending to it.
     */
    private var rankingList: ArrayList<BaseSearchRankingResult>? = arrayListOf()//排名结果集合
    private var workNo: String? = null
    private var userName: String? = null
    private var userId: String? = null
    private var divisionId :String ?= null
    override fun loadFirst() {
        super.loadFirst()
        // A null rankingType or one matching none of the three types loads nothing.
        when (rankingType) {
            MarketingTypeEnum.`霸屏神器`.type -> {
                loadBaPingStatistics()
            }
            MarketingTypeEnum.`文章分享`.type -> {
                loadArticleStatistics()//加载文章分享
            }
            MarketingTypeEnum.`海报分享`.type -> {
                loadPosterStatistics()//加载海报分享
            }
        }
    }

    fun getView(): View? = view
    fun setView(view: View?) {
        this.view = view
    }

    fun getOrgId(): String? =  orgId

    fun setOrgId(orgId: String?) {
        this.orgId = orgId
    }

    fun getYear(): String? = year

    fun setYear(year: String?) {
        this.year = year
    }

    fun getMonth(): String? {
        return month
    }

    fun setMonth(month: String?) {
        this.month = month
    }

    override fun setBundle(bundle: Bundle?) {
        super.setBundle(bundle)

        // The callback value may be null; each field it sets then becomes null. careerOffice and
        // company are cast to QryOrgResult to read their orgId.
        getPersonalInfo {
            setOrganizationLevel(it?.organizationLevel)
            it?.careerOffice?.let { careerOffice ->
                setOfficeId((careerOffice as QryOrgResult).orgId)
            }
            it?.company?.let { company ->
                setCompanyId((company as QryOrgResult).orgId)
            }
            divisionId = it?.division?.displayCode
        }
        // A second getPersonalInfo pass copies the user's identity fields.
        getPersonalInfo {
            setWorkNo(it?.workNo)
            setUserName(it?.userName)
            setUserId(it?.userId)
        }
        bundle?.let {
            // Missing keys fall back to "country" for the check type and null for month and year.
            setCheckType(it.getString("marketingListCheckType", "country"))
            setMonth(it.getString("clueListCheckMonth", null))
            setYear(it.getString("clueListCheckYear", null))
            // Bundle.getInt returns 0 for an absent key, so without this check the default ranking
            // type would be overwritten with 0.
            if(it.containsKey("rankingType")){
                setRankingType(it.getInt("rankingType"))
            }
        }
    }



    fun loadBaPingStatistics() {
        val shareRankingRequest = createShareRankingRequest()
        httpRequest(apiStores.getBaPingStatistics(getRequest(shareRankingRequest)), {
            // The old list object is emptied before the reference is swapped, so anything still
            // holding it sees an empty list. The response is cast unchecked to the base ranking
            // type.
            getRankingList()?.clear()
            setRankingList(it as ArrayList<BaseSearchRankingResult>)
            onFinshLoad()
        }, {
        }, {
        }, BaPingRankingResult::class.java)

    }
    fun loadArticleStatistics() {
        val shareRankingRequest = createShareRankingRequest()
        httpRequest(apiStores.getArticleStatistics(getRequest(shareRankingRequest)), {
            getRankingList()?.clear()
            setRankingList(it as ArrayList<BaseSearchRankingResult>)
            onFinshLoad()
        }, {
        }, {
        }, ArticleRankingResult::class.java)
    }

    fun loadPosterStatistics() {
        val shareRankingRequest = createShareRankingRequest()
        httpRequest(apiStores.getPosterStatistics(getRequest(shareRankingRequest)), {
            getRankingList()?.clear()
            setRankingList(it as ArrayList<BaseSearchRankingResult>)
            onFinshLoad()
        }, {
        }, {
        }, PosterRankingResult::class.java)
    }

    fun createShareRankingRequest(): ShareRankingRequest {

        return ShareRankingRequest().apply {
            // The qualified this reads the view model's values, not the request's own same-named
            // fields inside apply. For example, "company" sends only companyId, "posterShare"
            // sends only officeId, and "country" sends neither. Month, year and divisionId are
            // copied for every check type.
            if (this@OrgDivisionMarketingViewModel.getCheckType() == "company") {
                companyId = this@OrgDivisionMarketingViewModel.getCompanyId()
            }
            if (this@OrgDivisionMarketingViewModel.getCheckType() == "posterShare") {
                officeId = this@OrgDivisionMarketingViewModel.getOfficeId()
            }
            month = this@OrgDivisionMarketingViewModel.getMonth()
            year = this@OrgDivisionMarketingViewModel.getYear()
            divisionId = this@OrgDivisionMarketingViewModel.divisionId
        }
    }
    fun getOfficeId(): String? = officeId

    fun setOfficeId(officeId: String?) {
        this.officeId = officeId
    }

    fun getCheckType(): String = checkType

    fun setCheckType(checkType: String) {
        this.checkType = checkType
    }

    fun getCompanyId(): String? = companyId
    fun setCompanyId(companyId: String?) {
        this.companyId = companyId
    }

    fun getRankingList(): ArrayList<BaseSearchRankingResult>? = rankingList
    fun setRankingList(rankingList: ArrayList<BaseSearchRankingResult>?) {
        this.rankingList = rankingList
    }

    fun getRankingType(): Int? = rankingType

    /**
     * Decides which of the three loaders loadFirst calls, so set it before loading.
     */
    fun setRankingType(rankingType: Int?) {
        this.rankingType = rankingType
    }

    fun getOrganizationLevel(): String?  = organizationLevel

    fun setOrganizationLevel(organizationLevel: String?) {
        this.organizationLevel = organizationLevel
    }

    fun getWorkNo(): String? {
        return workNo
    }

    fun setWorkNo(workNo: String?) {
        this.workNo = workNo
    }


    fun getUserName(): String? {
        return userName
    }

    fun setUserName(userName: String?) {
        this.userName = userName
    }

    fun getUserId(): String? {
        return userId
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    /**
     * 文章详情查询
     */
    fun loadArticleDetails(id: String?, next:(ArticleDetailsResult)-> Unit) {
        // The id is wrapped in a GetByArticleRequest and flattened to a field map for the request.
        httpRequest(apiStores.getByIdArticleDetails(FormatUtils.toFieldMap(GetByArticleRequest().apply {
            this.id = id
        })), {
            // next runs only for a non-null result, so a null response never reaches the callback.
            it?.let(next)
        }, {
        }, {
        }, ArticleDetailsResult::class.java)
    }
}
