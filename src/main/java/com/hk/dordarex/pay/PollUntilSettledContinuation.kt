package com.hk.dordarex.pay
