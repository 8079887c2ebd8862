/*
 * Bottom sheet where the user picks a country dial code, with a search field. Launcher.show builds
 * the list of candidates, stores the selected ISO code and the listener on a new sheet, and shows
 * it. onViewCreated creates the adapter and search watcher, then calls filterCountries("") to fill
 * the list. filterCountries rebuilds the adapter's rows for the current query and switches between
 * the list and the empty hint.
 */
package com.hk.dordarex.mine.phone

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.bottomsheet.SheetHeaderConfig
import app.databinding.SheetDialCodePickerBinding
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.dordarex.base.env.EnvSelector
import com.hk.dordarex.base.env.Region
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R
import java.util.Locale

class DialCodePickerBottomSheet : BindingBottomSheetDialogFragment<SheetDialCodePickerBinding>() {

    private var dialCodes: List<DialCode> = emptyList()
    /**
     * Compared with each option's countryIso to mark that row as selected.
     */
    private var selectedCountryIso: String = ""
    private var selectionListener: ((DialCode) -> Unit)? = null

    /**
     * Set in onViewCreated. filterCountries leaves early while binding is null, before it reads
     * this.
     */
    private lateinit var adapter: DialCodeAdapter

    override fun shouldExpandOnShow() = true

    override fun shouldAdjustResize() = true

    override fun createSheetStyle(): SheetHeaderConfig {
        return CwSheetHeaderConfig(
            titleRes = R.string.cw_select_country_code
        ).toStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no binding, the adapter is never created and the list stays empty.
        val b = binding ?: return

        // Selection only forwards the DialCode to the listener; the sheet does not dismiss itself
        // here.
        adapter = DialCodeAdapter { dialCode ->
            selectionListener?.invoke(dialCode)
        }
        b.rvDialCodes.layoutManager = LinearLayoutManager(requireContext())
        b.rvDialCodes.adapter = adapter

        b.etSearch.addTextChangedListener(SearchTextWatcher(this))

        filterCountries("")
    }

    companion object Launcher {
        fun show(manager: FragmentManager, selected: DialCode?, listener: (DialCode) -> Unit) {
            // In the CN region the picker offers only the default entry; elsewhere it offers every
            // supported entry.
            val list = if (EnvSelector.region == Region.CN) {
                listOf(DialCodeTable.defaultDialCode)
            } else {
                DialCodeTable.dialCodeSupports.map { it.toDialCode() }
            }
            val sheet = DialCodePickerBottomSheet().apply {
                dialCodes = list
                selectedCountryIso = selected?.countryIso ?: ""
                selectionListener = listener
            }
            sheet.showIfNotStateSaved(manager, "DialCodePickerBottomSheet")
        }
    }

    /**
     * An empty query gives grouped sections. Any other text gives a flat list of matches with no
     * headers.
     */
    fun filterCountries(query: String) {
        val sheetBinding = binding ?: return
        // For example, "  US " becomes "us", which then matches the lowercased ISO code.
        val q = query.trim().lowercase(Locale.getDefault())

        val items = if (q.isEmpty()) {
            // Show popular first, then all others as A–Z
            val popular = DialCodeTable.supportedIsoCodes
                .mapNotNull { DialCodeTable.findByIso(it)?.toDialCode() }
                .filter { p -> dialCodes.any { it.countryIso == p.countryIso } }

            // Uses every supported ISO code, so those entries never appear under "all", even when
            // they are not in this sheet's list.
            val popularSet = DialCodeTable.supportedIsoCodes.toSet()
            val rest = dialCodes
                .filterNot { it.countryIso in popularSet }
                .sortedWith(LocaleCountryComparator(Locale.getDefault()))

            // A header is added only when its section has rows.
            buildList<PickerItem> {
                if (popular.isNotEmpty()) {
                    add(PickerItem.Section(R.string.cw_dial_section_popular))
                    addAll(popular.map { it -> PickerItem.Option(it, it.countryIso == selectedCountryIso) })
                }
                if (rest.isNotEmpty()) {
                    add(PickerItem.Section(R.string.cw_dial_section_all))
                    addAll(rest.map { it -> PickerItem.Option(it, it.countryIso == selectedCountryIso) })
                }
            }
        } else {
            // Search mode — allow partial country name or dial code, prioritizing popular matches
            val qDigits = q.filter { it.isDigit() }
            // Matches are sorted with supported countries preferred.
            val cmp = PreferredCountryComparator(DialCodeTable.supportedIsoCodes.toSet())
            dialCodes
                .filter { dc ->
                    val name = dc.displayName.lowercase(Locale.getDefault())
                    val iso = dc.countryIso.lowercase(Locale.US)
                    val digits = dc.dialCode.filter { it.isDigit() }
                    // A row matches on a name or ISO substring, on dial digits that start with the
                    // query's digits, on the query with spaces removed as a prefix of "+digits",
                    // or on a dial-code substring. For example, "+ 8 6" becomes "+86" and matches
                    // "+86", and "1" matches "+1" but not "+86".
                    name.contains(q) || iso.contains(q) ||
                        (qDigits.isNotEmpty() && digits.startsWith(qDigits)) ||
                        q.replace("\\s".toRegex(), "").let { d ->
                            d.isNotEmpty() && ("+$digits").startsWith(d)
                        } ||
                        dc.dialCode.lowercase(Locale.US).contains(q)
                }
                .sortedWith(DialCodeComparator(cmp))
                .map { PickerItem.Option(it, it.countryIso == selectedCountryIso) }
        }

        // Replaces the adapter's list in place, then redraws the whole list.
        adapter.items.clear()
        adapter.items.addAll(items)
        adapter.notifyDataSetChanged()

        // Show empty hint if no results
        sheetBinding.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        sheetBinding.rvDialCodes.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
    }
}
