/*
 * Empty class with no fields or members; it holds no data.
 */
package com.renbevo.modulecoredaily.model.result

class Children
