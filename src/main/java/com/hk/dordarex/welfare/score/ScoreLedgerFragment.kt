/*
 * Binds the score ledger screen to a ScoreLedgerVm and hands the view model's long-lived adapter
 * and load-more helper to whichever RecyclerView the current view has. On view creation it binds
 * the view model, attaches the list once per RecyclerView instance and resubmits the current
 * items. On view destruction it detaches the adapter and drops the list reference, so the view
 * model's holder stops pointing at the old view.
 */
package com.hk.dordarex.welfare.score

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentScoreLedgerBinding
import app.router.RouteGroup
import com.hk.dordarex.base.mvvm.FeatureBaseVmFragment
import com.hk.dordarex.welfare.score.vm.ScoreLedgerVm

/** 福利积分流水页。 */
@RouteGroup
class ScoreLedgerFragment : FeatureBaseVmFragment<FragmentScoreLedgerBinding>() {
    override fun getPageName(): String = "ScoreLedgerFragment"

    private val viewModel: ScoreLedgerVm by registry.lazyViewModel(
        ScoreLedgerVm::class.java,
        { this },
        { defaultViewModelProviderFactory }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding the method stops after the superclass call and the list stays unbound.
        val currentBinding = binding ?: return
        currentBinding.setViewModel(viewModel)
        val listHolder = viewModel.listHolder
        val ledgerList = currentBinding.recyclerView
        // 仅在列表视图变化时重新绑定
        if (listHolder.ledgerList !== ledgerList) {
            listHolder.ledgerList = ledgerList
            // A layout manager that is already set is kept; a vertical LinearLayoutManager is
            // added only when none exists.
            if (ledgerList.layoutManager == null) {
                ledgerList.layoutManager = LinearLayoutManager(ledgerList.context)
            }
            ledgerList.adapter = listHolder.ledgerAdapter
            listHolder.refreshHelper.attach(ledgerList)
        }
        // Runs on every view creation, so a recreated view shows the items already in uiState
        // without a new request.
        viewModel.submitItems()
    }

    override fun onDestroyView() {
        // The adapter lives in the view model's holder and outlives this view, so the list is
        // first cut from it.
        viewModel.listHolder.ledgerList?.adapter = null
        // Clearing the reference makes the identity check in the next onViewCreated see a new list
        // and attach it again.
        viewModel.listHolder.ledgerList = null
        super.onDestroyView()
    }
}
