package com.hk.bravavia.data.database
