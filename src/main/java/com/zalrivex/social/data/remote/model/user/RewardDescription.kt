/*
 * Empty class with no properties or members, so it carries no data.
 */
package com.zalrivex.social.data.remote.model.user

class RewardDescription
