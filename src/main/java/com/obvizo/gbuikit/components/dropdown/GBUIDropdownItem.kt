package com.obvizo.gbuikit.components.dropdown

/**
 * An entry of the spinner dropdown, shown by its value.
 */
class GBUIDropdownItem(val value: String)
