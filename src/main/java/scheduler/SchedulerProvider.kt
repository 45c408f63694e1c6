package scheduler

// Handed to every view model next to the DataManager (`X(dataManager, schedulerProvider)`); the
// view models do their background work in coroutines and call nothing on it.
interface SchedulerProvider
