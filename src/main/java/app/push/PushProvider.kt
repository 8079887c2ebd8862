/*
 * Marker type with no members; PushRegistry.requireProvider returns the registered PushManager as
 * this type.
 */
package app.push

interface PushProvider
