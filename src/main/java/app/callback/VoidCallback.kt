package app.callback

/** The same as com.hk.ui.widget.refresh.VoidCallback: a callback with no argument and no result. */
typealias VoidCallback = com.hk.ui.widget.refresh.VoidCallback
