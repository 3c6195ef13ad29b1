package com.aldenor.homebase.controllers;

/**
 * Declares no fields or methods, so instances carry no state.
 */
class EmptyController {

}
