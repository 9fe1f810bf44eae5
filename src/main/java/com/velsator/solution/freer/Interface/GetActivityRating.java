/*
 * Callback that passes a rating, activity id, user id and rating flag.
 */
package com.velsator.solution.freer.Interface;

public interface GetActivityRating {
    void listenerMethod(String rating, String activityId,String userId,String isRating);

}
