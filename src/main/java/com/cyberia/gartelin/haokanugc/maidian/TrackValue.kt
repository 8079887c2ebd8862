/*
 * Declares TrackValue as an empty singleton object holding no values or functions.
 */
package com.cyberia.gartelin.haokanugc.maidian

object TrackValue{
}
