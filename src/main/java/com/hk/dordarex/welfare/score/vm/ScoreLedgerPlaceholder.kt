/*
 * Declares ScoreLedgerPlaceholder, an empty class with no members.
 */
package com.hk.dordarex.welfare.score.vm

class ScoreLedgerPlaceholder
