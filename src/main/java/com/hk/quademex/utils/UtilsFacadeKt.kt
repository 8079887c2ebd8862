package com.hk.quademex.utils
