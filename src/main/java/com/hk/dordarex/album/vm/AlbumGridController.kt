package com.hk.dordarex.album.vm

import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.album.AlbumAdapter
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.PreviewSharedElementContainer

class AlbumGridController(
    private val uiStateFlow: (PreviewSharedElementContainer, WallpaperAlbumImage, Int) -> Unit,
    private val itemsFlow: () -> Unit,
    private val selectedIdsFlow: () -> Unit,
    private val manageModeFlow: () -> Unit,
    private val tutorialFlow: () -> Unit,
    private val headerFlow: () -> Unit,
    stateGetter: AlbumStateGetter,
    stateCallback: AlbumStateCallback,
    private val adapterClick: () -> Unit,
    private val deleteClick: () -> Unit,
) {
    var columnCount = 2
    val adapter: AlbumAdapter
    var recyclerView: RecyclerView? = null
    var gridLayoutManager: GridLayoutManager? = null

    /** Receives the photos the fragment's picker returns; set when a pick starts. */
    var pickResult: ((List<Uri>) -> Unit)? = null

    /**
     * The adapter is built once here with every callback passed through unchanged; the two state
     * lookups answer whether manage mode is on and whether an image id is selected.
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
                { stateGetter.invoke() as Boolean },
                { id -> stateCallback.invoke(id) as Boolean },
                adapterClick,
            )
    }

    /** The picker's result; an empty pick is passed on too, and the receiver ignores it. */
    fun onPhotoPickResult(uris: List<Uri>) {
        pickResult?.invoke(uris)
    }

    /** The user confirmed deleting the selected photos. */
    fun onDeleteConfirmed() {
        deleteClick()
    }

    companion object
}
