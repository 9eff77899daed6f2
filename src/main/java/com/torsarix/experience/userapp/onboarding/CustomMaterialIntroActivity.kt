package com.torsarix.experience.userapp.onboarding

import agency.tango.materialintroscreen.MaterialIntroActivity

/**
 * The app's intro screen: the slides reach it through performFinish() and moveForward().
 */
open class CustomMaterialIntroActivity : MaterialIntroActivity()
