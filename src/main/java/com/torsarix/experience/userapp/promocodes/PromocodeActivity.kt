package com.torsarix.experience.userapp.promocodes

import com.torsarix.experience.common.util.UpEnabledAppCompatActivity

/**
 * Target of NotificationHelper.getUsePromocodeIntent(); the backend has no promo-code endpoint, so
 * the screen has no content of its own.
 */
class PromocodeActivity : UpEnabledAppCompatActivity()
