package scheduler

// The app's SchedulerProvider, provided by AppModule.
class AppSchedulerProvider : SchedulerProvider
