/*
 * Overseas test configuration, resolving every key exactly as OverseasOnlineEnv does.
 */
package com.hk.dordarex.base.env

object OverseasTestEnv : OverseasEnvConfig
