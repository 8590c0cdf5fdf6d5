package com.valranix.checklist.exception

// Thrown when an external tool a check runs is not where it is looked for
class UtilityNotFoundException(message: String) : Exception(message)
