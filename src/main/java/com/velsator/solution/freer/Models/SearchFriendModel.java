/*
 * An empty type with no fields, constructors or methods declared.
 */
package com.velsator.solution.freer.Models;

public class SearchFriendModel {
}
