package com.hk.dordarex.vip.vm
