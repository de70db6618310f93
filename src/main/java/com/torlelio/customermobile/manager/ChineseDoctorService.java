package com.torlelio.customermobile.manager;

import org.androidannotations.annotations.EBean;

/**
 * Injected into the Chinese medicine doctor screen, which calls none of its members.
 */
@EBean
public class ChineseDoctorService {
}
