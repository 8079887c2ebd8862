/*
 * Overseas configuration; every key resolves through OverseasEnvConfig.
 */
package com.hk.dordarex.base.env

object OverseasOnlineEnv : OverseasEnvConfig
