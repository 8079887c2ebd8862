package com.hk.dordarex.subscribe.view.widget

/**
 * Declares no members, so it carries no state or behaviour.
 */
class EmptyWidgetStub2
