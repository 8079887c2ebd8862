package app.breadcrumb

/** Marks that the breadcrumb collectors (lifecycle tracker) are set up; ApmLogger keeps it. */
class BreadcrumbSink
