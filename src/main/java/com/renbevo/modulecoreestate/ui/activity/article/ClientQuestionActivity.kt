/*
 * Shows two horizontal tag rows, one filled from the view model's primaryTags and one from
 * secondaryTags, each in its own RecyclerView with a CommonTagAdapter. initInfo dereferences
 * viewModel with !!, so it throws if createViewModel returned null. launch opens the screen
 * without passing any extras.
 */
package com.renbevo.modulecoreestate.ui.activity.article

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlatra.commonlibrary.adapter.CommonTagAdapter
import com.lorlatra.commonlibrary.pinterface.TagInterface
import com.renbevo.module_base_component.commom.base.BaseActivity
import com.renbevo.modulecoreestate.R
import com.renbevo.modulecoreestate.model.viewmodel.article.TagSelectViewModel
import org.jetbrains.anko.startActivity

class ClientQuestionActivity : BaseActivity<TagSelectViewModel>() {
    var appartmentAdapter: CommonTagAdapter< TagInterface >?  = null
    var statusAdapter: CommonTagAdapter< TagInterface >?  = null
    override fun createViewModel(): TagSelectViewModel? {
        return TagSelectViewModel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.es_activity_client_question
    }
    override fun initInfo() {
        super.initInfo()
        appartmentAdapter  = CommonTagAdapter<TagInterface>(viewModel!!.primaryTags)
        // The horizontal layout manager keeps each tag set in one row that scrolls sideways.
        findViewById<RecyclerView>(R.id.rvAppartment).layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        findViewById<RecyclerView>(R.id.rvAppartment).adapter = appartmentAdapter
        statusAdapter  = CommonTagAdapter<TagInterface>(viewModel!!.secondaryTags)
        findViewById<RecyclerView>(R.id.rvStatus).layoutManager = LinearLayoutManager(this).apply{
            orientation = LinearLayoutManager.HORIZONTAL
        }
        findViewById<RecyclerView>(R.id.rvStatus).adapter = statusAdapter
    }
    override fun initListener() {
        super.initListener()
    }

    companion object Navigator {
        /**
         * ClientQuestionActivity
         * @param context Context
         * @return Unit
         */

        fun launch(context: Context) {
                // Uses Anko's startActivity, so the new screen gets an intent with no extras.
                context.startActivity<ClientQuestionActivity>()
            }

    }

}
