package viewbinder

/** The same as views.ViewLookup. */
typealias ViewBinder = views.ViewLookup
