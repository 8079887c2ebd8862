package com.hk.dordarex.album.vm

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.album.AlbumAdapter

class AlbumGridController(
    private val uiStateFlow: (Context, PersonalAlbumVm, AlbumScreenUiState) -> Unit,
    private val itemsFlow: () -> Unit,
    private val selectedIdsFlow: () -> Unit,
    private val manageModeFlow: () -> Unit,
    private val tutorialFlow: () -> Unit,
    private val headerFlow: () -> Unit,
    stateGetter: AlbumStateGetter,
    stateCallback: AlbumStateCallback,
    private val adapterClick: () -> Unit,
) {
    var columnCount = 2
    val adapter: AlbumAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var gridLayoutManager: GridLayoutManager

    /**
     * The adapter is built once here with every callback passed through unchanged. recyclerView
     * and gridLayoutManager throw if read before they are assigned.
     */
    init {
        adapter =
            AlbumAdapter(
                uiStateFlow,
                itemsFlow,
                selectedIdsFlow,
                manageModeFlow,
                tutorialFlow,
                headerFlow,
                stateGetter,
                stateCallback,
                adapterClick,
            )
    }

    companion object
}
