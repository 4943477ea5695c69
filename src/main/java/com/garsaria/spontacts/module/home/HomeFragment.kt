package com.garsaria.spontacts.module.home

private const val STATE_USER = "state_user"
private const val THRESHOLD_ACTIVITIES_EXPOSE_NUMBER = 20
