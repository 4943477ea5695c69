package com.garsaria.spontacts;

/** A class to trigger databinding's class and resource file generation */
public class DataBindingTriggerClass {}
