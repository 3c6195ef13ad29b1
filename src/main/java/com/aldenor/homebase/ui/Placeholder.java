package com.aldenor.homebase.ui;

/** Empty placeholder class. */
class Placeholder {}
